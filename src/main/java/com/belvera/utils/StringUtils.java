/*
 * Pads punctuation and rewrites a few HTML tags and entities in text, and tests strings for empty
 * or zero.
 */
package com.belvera.utils;

public class StringUtils {
	public static String normalizePunctuation(String content) {
		if (content == null) {
			return "";
		} else {
			//html转义问题
			content = content.replace("、", "、 ");
			content = content.replace("，", " , ");
			content = content.replace(",", " , ");
			content = content.replace("：", " : ");
			// Pads an ASCII colon only when no '>' follows before a '<', so colons inside tags
			// stay; a full-width colon, already turned into " : " above, is padded again.
			content = content.replaceAll(":(?![^<>]*>)", " : ");
			content = content.replace("；", " ； ");
			content = content.replace(";", "; ");
			content = content.replace("？", " ? ");
			content = content.replace("！", " ! ");

			content = content.replace("<sub>", "<sub><small>");
			content = content.replace("</sub>", "</small></sub>");
			content = content.replace("<sup>", "<sup><small>");
			content = content.replace("</sup>", "</small></sup>");
			content = content.replace("</p>\n", "</p>");
			
			content = content.replace("&phi;", "φ");
			
			// Literal less-than signs in text become the numeric entity &#60;.
			content = content.replace("<(", "&#60;(");
			content = content.replace("&lt;", "&#60;");
			content = content.replace("< ", "&#60; ");
			content = content.replace("＜","&#60;");
			return content;
		}
	}
	
	/* 检查字符串是否null,"0" or "" */
    public static boolean isEmptyOrZero(String v) {
         // Only an exact "0" counts; " 0" or "00" give false.
         if (v == null || v.equals("") || v.equals("0")) {
             return true;
          }
        return false;
   }
	
}

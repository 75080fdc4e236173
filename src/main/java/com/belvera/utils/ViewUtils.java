package com.belvera.utils;

/**
 * View 相关处理工具类
 *  
 */
public class ViewUtils {
}

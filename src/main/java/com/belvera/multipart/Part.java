package com.belvera.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A body part that writes itself to the request stream and reports its byte length for the same
 * boundary.
 */
public interface Part {
	/**
	 * 输出到服务器
	 * 
	 * @param out
	 *            网络输出流
	 * @param boundary
	 *            分隔符对象
	 */
	void writeTo(OutputStream out, Boundary boundary) throws IOException;

	/**
	 * 计算单元长度
	 * 
	 * @param boundary
	 *            分隔符对象
	 */
	long getContentLength(Boundary boundary);
}

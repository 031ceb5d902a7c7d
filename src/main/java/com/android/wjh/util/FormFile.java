package com.android.wjh.util;

import java.io.File;

/**
 * One file part of a multipart/form-data upload (see UploadUtil3.post).
 */
public class FormFile {

	/** File name sent in the part's Content-Disposition. */
	private String filename;
	/** The file whose bytes are sent. */
	private File file;
	/** Form field name of the part. */
	private String parameterName;
	/** Content type of the part. */
	private String contentType;

	public FormFile(String filename, File file, String parameterName, String contentType) {
		this.filename = filename;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}

	public String getFilename() {
		return filename;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}
}

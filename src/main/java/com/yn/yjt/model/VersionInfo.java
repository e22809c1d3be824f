/*
 * Serializable description of an app release, holding its version, download location, file size
 * and update notes, all as strings.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version_number; // 版本号

	private String url; // 下载地址

	/**
	 * Size is text, so any comparison or formatting of it needs parsing first.
	 */
	private String file_size; // 文件大小

	/**
	 * Release notes are stored exactly as set, with no length or format rule.
	 */
	private String description; // 更新说明

	public String getVersion_number() {
		return version_number;
	}

	public void setVersion_number(String version_number) {
		this.version_number = version_number;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}

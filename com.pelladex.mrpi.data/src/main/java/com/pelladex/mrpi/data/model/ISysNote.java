/*
 * Note text and last-modified time, both settable, plus a read-only string id.
 */
package com.pelladex.mrpi.data.model;

import java.time.LocalDateTime;

public interface ISysNote
{
	public String getNote();
	public void setNote(String note);

	public LocalDateTime getLastModify();

	public void setLastModify(LocalDateTime lastModify);

	public String getId();
}

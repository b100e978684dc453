/*
 * Reads the optional fields of a server alert from a JSON object into fields that the getters
 * expose. These are the error code, the description, the title, and the text and jump target of
 * the confirm and cancel buttons. Until parse runs, the getters return only the defaults.
 */
package com.galmeto.kkcommon.parser;

import org.json.JSONObject;

public class AlertParser extends BaseParser {
	private String description = null;
	private int errCode = 0;
	private String title;
	private String confirmText;
	private String confirmJump;
	private String cancelText;
	private String cancelJump;

	public AlertParser(JSONObject json) {
		super(json);
	}

    public void parse() {
		try {
			// Each key is read only if it is present, so missing keys leave errCode at 0 and the
			// strings null. A value of the wrong type throws, the catch prints it, and every later
			// key stays unset.
			if (json.has("errCode")) {
				errCode = json.getInt("errCode");
			}
			if (json.has("desc")) {
				description = json.getString("desc");
			}
			if (json.has("title")) {
				title = json.getString("title");
			}
			if (json.has("confirm")) {
				confirmText = json.getString("confirm");
			}
			if (json.has("confirmJump")) {
				confirmJump = json.getString("confirmJump");
			}
			if (json.has("cancel")) {
				cancelText = json.getString("cancel");
			}
			if (json.has("cancelJump")) {
				cancelJump = json.getString("cancelJump");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDescription() {
		return description;
	}

    public void clear() {

	}

	public int getErrCode() {
		return errCode;
	}

	public String getTitle() {
		return title;
	}

	public String getConfirmText() {
		return confirmText;
	}

	public String getConfirmJump() {
		return confirmJump;
	}

	public String getCancelText() {
		return cancelText;
	}

	public String getCancelJump() {
		return cancelJump;
	}

}

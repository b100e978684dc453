/*
 * Maps a numeric HTTP-layer error code to the string resource ID of a message the UI can show. The
 * one static method is a single switch. Small codes cover client-side local failures, 103 a server
 * status, and seven- or eight-digit codes specific interface results. Many codes share one
 * message. Any code not listed is logged and mapped to a generic unknown-error string, so callers
 * always get a resource ID back.
 */
package com.galmeto.meshow.room.util;

import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.R;

public final class ErrorMessages {

	/**
	 * 获取http协议错误的提示文字ID
	 * @param errorCode http 协议错误码
	 * @return 文字资源ID
	 */
	public static int getErrorStringId(int errorCode) {
		// Every branch, including default, assigns ret before break, so the single return below
		// always has a value.
		int ret;
		switch (errorCode) {
		// 客户端本地错误
		case 1:
			// Codes 1 to 93 map to device-side problems such as no network, missing storage, an
			// upload cancel, and socket, timeout, I/O or upload-URL errors.
			ret = R.string.kk_error_no_network;
			break;
		case 2:
			ret = R.string.kk_no_sdcard;
			break;
		case 3:
			ret = R.string.kk_error_file_not_found;
			break;
		case 80:
			ret = R.string.kk_upload_cancel;
			break;
		case 90:
			ret = R.string.kk_error_socket;
			break;
		case 91:
			ret = R.string.kk_error_timeout;
			break;
		case 92:
			ret = R.string.kk_error_io;
			break;
		case 93:
			ret = R.string.kk_upload_url_invalid;
			break;

		// 服务器接口异常
		case 103:
			ret = R.string.kk_error_server_rc;
			break;

		// Each listed code falls through to the shared assignment below it; here fifteen codes all
		// yield the invalid-parameter message.
		case 1020001:
		case 1020002:
		case 1020003:
		case 1020004:
		case 1020005:
		case 1020006:
		case 1020007:
		case 1060001:
		case 1060002:
		case 1060003:
		case 1060004:
		case 1060005:
		case 1060006:
		case 1060007:
		case 1060008:
			ret = R.string.kk_error_invalid_param;
			break;
		case 1020103:
		case 1020110:
		case 1060103:
			ret = R.string.kk_duplicate_account;
			break;
		case 1020104:
		case 1020108:
		case 1020109:
		case 1060106:
		case 1310104:
			ret = R.string.kk_blank_user;
			break;
		case 1020105:
			ret = R.string.kk_register_limit_hint;
			break;
		case 1020106:
		case 1020107:
		case 1060107:
		case 1060108:
		case 1310105:
		case 1310106:
			ret = R.string.kk_user_ip_limit;
			break;
		case 1030001:
		case 1030002:
		case 1030003:
		case 1070001:
		case 1070002:
		case 1070003:
		case 1070004:
		case 1070102:
			// The invalid-parameter message is also assigned in several other groups, so changing
			// the resource here leaves those groups untouched; each group must be edited on its
			// own.
			ret = R.string.kk_error_invalid_param;
			break;
		case 1030102:
			ret = R.string.kk_id_pwd_wrong;
			break;
		case 1050102:
			ret = R.string.old_password_error;
			break;
		case 1060012:
		case 1140005:
		case 1150005:
		case 5020004:
		case 5020008:
			ret = R.string.kk_error_invalid_name;
			break;
		case 1070103:
			ret = R.string.kk_not_registered;
			break;
		case 1140102:
		case 1150102:
			ret = R.string.kk_more_count_bind_failed;
			break;
		case 1180009:
		case 1290009:
			ret = R.string.kk_error_not_code;
			break;
		case 1180103:
			ret = R.string.send_message_error_phone_bind;
			break;
		case 1220009:
			ret = R.string.send_message_error_phone_bind_limit;
			break;
		case 1220011:
			ret = R.string.send_message_error_notreg;
			break;
		case 1220012:
			ret = R.string.send_message_error_registered;
			break;
		case 1290102:
			ret = R.string.kk_error_not_phone;
			break;
		case 1290103:
			ret = R.string.kk_error_not_user;
			break;
		case 1310012:
			ret = R.string.kk_register_failed_verify_error;
			break;
		case 1310103:
			ret = R.string.kk_register_failed_used;
			break;
		case 1410102:
			ret = R.string.reset_already_change_login_name;
			break;
		case 1410103:
			// 1410103 reuses the duplicate-account message already given for 1020103, 1020110 and
			// 1060103.
			ret = R.string.kk_duplicate_account;
			break;
		case 1410104:
			ret = R.string.reset_login_name_fail;
			break;
		case 3020102:
			ret = R.string.kk_un_follow_cancel_follow;
			break;
		case 3030001:
		case 3030002:
		case 3030003:
		case 3030004:
		case 3040001:
		case 3040002:
		case 3040003:
		case 3040004:
			ret = R.string.kk_error_invalid_param;
			break;
		case 4010001:
		case 4010002:
		case 4010003:
		case 4010004:
		case 4010005:
		case 4010006:
		case 4010007:
			ret = R.string.kk_error_invalid_param;
			break;
		case 4010008:
			ret = R.string.kk_get_upload_url_failed;
			break;
		case 5010001:
		case 5010002:
			ret = R.string.kk_error_invalid_param;
			break;
		case 5010102:
			ret = R.string.kk_no_this_user;
			break;
		case 5020102:
			ret = R.string.kk_error_reduplicate_nickname;
			break;
		case 5100001:
		case 5100002:
		case 5100003:
		case 5100004:
		case 5100005:
		case 5100006:
			ret = R.string.kk_load_failed;
			break;
		case 5100104:
			ret = R.string.kk_buy_failed_not_exists;
			break;
		case 5100105:
			ret = R.string.kk_buy_failed_need_not;
			break;
		case 5100106:
			// 5100106 and the separate case 5120101 both yield the same not-enough-money string.
			ret = R.string.kk_not_enough_money;
			break;
		case 5120101:
			ret = R.string.kk_not_enough_money;
			break;
		case 5120102:
			ret = R.string.kk_buy_limited;
			break;
		case 5120103:
			ret = R.string.kk_buy_not_exists;
			break;
		case 5170001:
		case 5170002:
		case 5170003:
		case 5170004:
		case 5170005:
		case 5170006:
		case 5170007:
		case 5170008:
		case 5170009:
		case 5170010:
		case 5170011:
		case 5170012:
		case 5170105:
		case 5170107:
		case 5170108:
			// Fifteen payment codes share one generic pay-failure message, while 5170101 to
			// 5170104 and 5170106 get their own messages.
			ret = R.string.kk_pay_failed;
			break;
		case 5170101:
			ret = R.string.kk_add_form_failed;
			break;
		case 5170102:
		case 5170103:
			ret = R.string.kk_search_form_failed;
			break;
		case 5170104:
			ret = R.string.kk_wait_form_timeout;
			break;
		case 5170106:
			ret = R.string.kk_fill_money_wrong_pwd;
			break;
		case 6190005:
			ret = R.string.kk_has_agreed;
			break;
		case 7010001:
		case 7010002:
		case 7010003:
			ret = R.string.kk_more_setting_feedback_commit_failed;
			break;
		case 7020001:
		case 7020002:
		case 7020003:
		case 7020004:
		case 7020005:
		case 7020006:
			ret = R.string.kk_error_invalid_param;
			break;
		case 8210014:
			ret = R.string.kk_room_guard_seat_full;
			break;
		case 30001005:
			// The only eight-digit code handled here, mapped to the invalid-token message.
			ret = R.string.kk_error_http_invalid_token;
			break;
		default:
			// Unlisted codes are logged with their value under the ErrorCode tag before falling
			// back to the unknown-error text; for example, 42 reaches here and returns
			// kk_error_unknow.
			Logger.error("ErrorCode", "unknow error=>" + errorCode);
			ret = R.string.kk_error_unknow;
			break;
		}
		return ret;
	}
}

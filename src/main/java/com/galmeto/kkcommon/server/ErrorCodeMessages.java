/*
 * Turns a numeric error code into a user-facing message taken from Android string resources. The
 * code may come from the server or from local network and file handling. getErrorMessage resolves
 * the code to a resource id through one switch, then reads the text once at the end. Codes with no
 * case are logged and come back as a prefix string followed by the number. isErrorMessage
 * recognises that fallback text by the same prefix, so both methods must keep using the
 * kk_error_code resource.
 */
package com.galmeto.kkcommon.server;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.ResourceUtil;

/**
 * 错误码提示
 */
public final class ErrorCodeMessages {
	/**
	 * Example: 1020003 falls through to the kk_error_invalid_param assignment, and 1410103 reaches
	 * kk_duplicate_account. A code with no case, such as 12345, goes to default and returns the
	 * prefix text followed by "12345".
	 */
	public static String getErrorMessage(int errorCode) {
		// This starting id is what code -1 returns, because case -1 breaks without reassigning it.
		int stringId = R.string.kk_error_unknow;
		switch (errorCode) {
		// Mapping -1 to the generic unknown text keeps it out of the numbered fallback. This
		// matches the -1 exclusion in isErrorMessage.
		case -1:
			break;
		case 1:
			stringId = R.string.kk_error_no_network;
			break;
		case 2:
			stringId = R.string.kk_no_sdcard;
			break;
		case 3:
			stringId = R.string.kk_error_file_not_found;
			break;
		case 80:
			stringId = R.string.kk_upload_cancel;
			break;
		case 90:
			stringId = R.string.kk_error_socket;
			break;
		case 91:
			stringId = R.string.kk_error_timeout;
			break;
		case 92:
			stringId = R.string.kk_error_io;
			break;
		case 93:
			stringId = R.string.kk_upload_url_invalid;
			break;
		case 103:
			stringId = R.string.kk_error_server_rc;
			break;
		// 参数错误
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
			stringId = R.string.kk_error_invalid_param;
			break;
		case 1020103:
		case 1020110:
		case 1060103:
			stringId = R.string.kk_duplicate_account;
			break;
		case 1020104:
		case 1020108:
		case 1020109:
		// 1310104 sits in this group of 102xxxx codes, so it gets the same message they do.
		case 1310104:
			stringId = R.string.kk_blank_user;
			break;
		case 1020105:
			stringId = R.string.kk_register_limit_hint;
			break;
		case 1020106:
		case 1020107:
		case 1060107:
		case 1060108:
		case 1310105:
		case 1310106:
			stringId = R.string.kk_user_ip_limit;
			break;
		// 参数错误
		case 1030001:
		case 1030002:
		case 1030003:
		case 1070001:
		case 1070002:
		case 1070003:
		case 1070004:
		case 1070102:
		case 1090108:
		case 1090109:
		case 10000002:
		case 30001014:
			stringId = R.string.kk_error_invalid_param;
			break;
		// 密码错误
		case 1030102:
		case 1070103:
			stringId = R.string.kk_id_pwd_wrong;
			break;
		//	密码错误
		case 1050102:
			stringId = R.string.old_password_error;
			break;
		case 1060012:
		case 1140005:
		case 1150005:
		case 5020004:
		case 5020008:
			stringId = R.string.kk_error_invalid_name;
			break;
		case 1060104:
			stringId = R.string.register_failure;
			break;
		// 绑定或注册不能输入空用户名或密码
		case 1060106:
		case 1060109:
		case 1130104:
		case 1130105:
		case 1130106:
		case 1130108:
			stringId = R.string.kk_blank_user;
			break;
		// 该账户已达到绑定数量上限
		case 1090102:
		case 1140102:
		case 1150102:
			stringId = R.string.kk_more_count_bind_failed;
			break;
		case 1130014:
			stringId = R.string.kk_user_login_all_number;
			break;
		case 1130110:
		case 1130111:
		case 1290104:
			stringId = R.string.kk_login_phonenum_black;
			break;
		// 尚未收到验证码
		case 1180009:
		case 1290009:
			stringId = R.string.kk_error_not_code;
			break;
		// 该手机号已绑定其他用户
		case 1180103:
			stringId = R.string.send_message_error_phone_bind;
			break;
		case 1180104:
		case 1310108:
		case 1440005:
			stringId = R.string.kk_use_phonenum_black;
			break;
		// 该手机号已达到绑定数量上限
		case 1220009:
			stringId = R.string.send_message_error_phone_bind_limit;
			break;
		// 该手机号尚未注册账号,请直接注册
		case 1220011:
			stringId = R.string.send_message_error_notreg;
			break;
		//  该手机号已注册，请直接登陆
		case 1220012:
			stringId = R.string.send_message_error_registered;
			break;
		// 分钟内不能重复获取验证码
		case 1220014:
			stringId = R.string.kk_phone_verify_minute_error;
			break;
		// 尚未绑定手机号
		case 1290102:
			stringId = R.string.kk_error_not_phone;
			break;
		case 1290103:
			stringId = R.string.kk_error_not_user;
			break;
		// 验证码错误
		case 1310012:
		case 1440003:
			stringId = R.string.kk_register_failed_verify_error;
			break;
		// 已注册
		case 1310103:
			stringId = R.string.kk_register_failed_used;
			break;
		//昵称已经被修改过了
		case 1410102:
			stringId = R.string.reset_already_change_login_name;
			break;
		// 1410103 is a separate case, yet it reuses the resource of the earlier duplicate-account
		// group.
		case 1410103:
			stringId = R.string.kk_duplicate_account;
			break;
		case 1410104:
			stringId = R.string.reset_login_name_fail;
			break;
		// 申请成为主播，用户为主播身份
		case 2050101:
			// Some branches look the id up by resource name at run time instead of using a
			// compiled R.string constant. The result still feeds the same final getStringById
			// call, so the name must match an existing string resource.
			stringId = ResourceUtil.getStringResId("main_apply_live_new_is_actor_other");
			break;
		// 申请成为主播，距离上一次申请未超过一个月
		case 2050103:
			stringId = ResourceUtil.getStringResId("apply_past_30");
			break;
		// 您的姓名过长
		case 2050202:
			stringId = R.string.bang_apply_name_long;
			break;
		// 您输入的身份证号码过长
		case 2050203:
			stringId = R.string.bang_apply_identy_long;
			break;
		case 2050209:
			stringId = ResourceUtil.getStringResId("apply_id_number_used");
			break;
		case 2050210:
			stringId = ResourceUtil.getStringResId("apply_mobile_used");
			break;
		// 成为主播申请中
		case 2050302:
			stringId = ResourceUtil.getStringResId("kk_error_apply_applying");
			break;
		case 2050303:
			stringId = ResourceUtil.getStringResId("main_apply_live_new_apply_passed");
			break;
		case 2050604:
			stringId = ResourceUtil.getStringResId("kk_error_family_actor_error");
			break;
		case 2050606:
			stringId = ResourceUtil.getStringResId("apply_in_identify_black_list");
			break;
		case 3030001:
		case 3030002:
		case 3030003:
		case 3030004:
		case 3040001:
		case 3040002:
		case 3040003:
		case 3040004:
			stringId = R.string.kk_error_invalid_param;
			break;
		case 4010001:
		case 4010002:
		case 4010003:
		case 4010004:
		case 4010005:
		case 4010006:
		case 4010007:
			stringId = R.string.kk_error_invalid_param;
			break;
		case 4010008:
			stringId = R.string.kk_get_upload_url_failed;
			break;
		case 5010001:
		case 5010002:
			stringId = R.string.kk_error_invalid_param;
			break;
		// 用户不存在
		case 5010102:
		case 30002001:
			stringId = R.string.kk_no_this_user;
			break;
		case 5020001:
			stringId = R.string.kk_task_no_sign_in_day;
			break;
		case 5020002:
			stringId = R.string.kk_task_sign_in_money_faily;
			break;
		case 5020102:
			stringId = R.string.kk_error_reduplicate_nickname;
			break;
		case 5100001:
		case 5100002:
		case 5100003:
		case 5100004:
		case 5100005:
		case 5100006:
			stringId = R.string.kk_load_failed;
			break;
		case 5100104:
			stringId = R.string.kk_buy_failed_not_exists;
			break;
		case 5100105:
			stringId = R.string.kk_buy_failed_need_not;
			break;
		case 5100106:
			stringId = R.string.kk_buy_failed_not_enough_money;
			break;
		case 5120101:
			stringId = R.string.kk_not_enough_money;
			break;
		case 5120102:
			stringId = R.string.kk_buy_limited;
			break;
		case 5120103:
			stringId = R.string.kk_buy_not_exists;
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
			stringId = R.string.kk_pay_failed;
			break;
		case 5170101:
			stringId = R.string.kk_add_form_failed;
			break;
		case 5170102:
		case 5170103:
			stringId = R.string.kk_search_form_failed;
			break;
		case 5170104:
			stringId = R.string.kk_wait_form_timeout;
			break;
		case 5170106:
			stringId = R.string.kk_fill_money_wrong_pwd;
			break;
		case 5220012:
			stringId = R.string.kk_http_none_verify_phone;
			break;
		case 5220102:
			stringId = R.string.kk_http_none_task;
			break;
		case 5220103:
			stringId = R.string.kk_http_undone_task;
			break;
		case 5220104:
			stringId = R.string.kk_http_receive_reward_task;
			break;
		case 5220107:
			stringId = R.string.kk_http_can_not_receive_reward_task;
			break;
		case 5650002:
			stringId = ResourceUtil.getStringResId("kk_prop_medal_max");
			break;
		case 5650004:
			stringId = ResourceUtil.getStringResId("kk_prop_medal_invalid");
			break;
		case 6030103:
			stringId = R.string.kk_news_not_exist;
			break;
		case 6050007:
			stringId = R.string.kk_comment_has_exist;
			break;
		case 6050008:
			stringId = R.string.kk_comment_wait_check;
			break;
		case 6060103:
			stringId = R.string.kk_news_comment_not_exist;
			break;
		// 6060104 is a separate case with the same resource as 6060103.
		case 6060104:
			stringId = R.string.kk_news_comment_not_exist;
			break;
		case 6070005:
			stringId = ResourceUtil.getStringResId("kk_out_comment_limit");
			break;
		case 6190004:
			stringId = R.string.kk_has_agreed;
			break;
		// 6190005 names the same resource that 6190004 uses as a constant, but resolves it through
		// a run-time lookup.
		case 6190005:
			stringId = ResourceUtil.getStringResId("kk_has_agreed");
			break;
		case 6250001:
			stringId = R.string.kk_newsid_not_exist;
			break;
		case 6250002:
			stringId = R.string.kk_checknews_not_exist;
			break;
		case 7010001:
		case 7010002:
		case 7010003:
			stringId = R.string.kk_more_setting_feedback_commit_failed;
			break;
		case 7020001:
		case 7020002:
		case 7020003:
		case 7020004:
		case 7020005:
		case 7020006:
			stringId = R.string.kk_error_invalid_param;
			break;
		case 8210018:
			stringId = R.string.kk_error_nosvip_setcar;
			break;
		// 接口停用
		case 20001007:
			stringId = R.string.kk_interface_stop_use;
			break;
		// 操作太频繁
		case 20001008:
			stringId = R.string.kk_phone_verify_frequently;
			break;
		case 30001005:
		case 30001007:
			stringId = R.string.kk_error_http_invalid_token;
			break;
		case 30001033:
			stringId = ResourceUtil.getStringResId("apply_in_black_list");
			break;
		case 30001034:
			stringId = ResourceUtil.getStringResId("apply_info_used");
			break;
		case 30002029:
			stringId = ResourceUtil.getStringResId("bang_ticket_not_enough");
			break;
		case 30002079:
			stringId = R.string.bang_im_gift_receiver_not_exists;
			break;
		case 30002082:
			stringId = R.string.bang_im_gift_receiver_is_visitor;
			break;
		case 30002083:
			stringId = R.string.bang_im_gift_not_exists;
			break;
		case 30002401:
			stringId = R.string.bang_no_attent;
			break;
		case 31060004:
			stringId = R.string.kk_redpacket_un_lv;
			break;
		case 31060008:
			stringId = R.string.kk_redpacket_un_play;
			break;
		default:
			// The default branch logs the code and returns right away, so it skips the shared
			// lookup at the end.
			Logger.error("ErrorCode", "unknow error=>" + errorCode);
			// The result is the kk_error_code text followed by the decimal code. This is the shape
			// that isErrorMessage detects.
			return ResourceUtil.getStringById(R.string.kk_error_code) + errorCode;
		}
		// Every matched case, and -1, reaches this single lookup.
		return ResourceUtil.getStringById(stringId);
	}

	/**
	 * Returns true when the code is not -1 and the message begins with the kk_error_code text, as
	 * the default branch of getErrorMessage produces. message must be non-null, because startsWith
	 * is called on it.
	 */
	public static boolean isErrorMessage(int errorCode, String message) {
		return errorCode != -1
                && message.startsWith(ResourceUtil.getStringById(R.string.kk_error_code));
	}

}

/*
 * Parses the daily check-in response into public fields and one ShopPageData. When TagCode is 0,
 * parse reads the balance, VIP level, task list, check-in and first-recharge rewards, streak
 * counters, sign-in days and weekly reward texts. Most results are packed into signInInfo's
 * generic fields and setters, so callers read them from there. Each list section has its own try,
 * so one bad array does not stop the later sections. The collections are instance fields that
 * parse only appends to; reset empties some of them.
 */
package com.galmeto.kkcommon.json.parser;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.struct.NamePair;
import com.galmeto.kkcommon.struct.ShopPageData;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyCheckinParser extends JsonParser {

	public long money;

	public ShopPageData signInInfo = new ShopPageData();

	public List<ItemInfo> taskList = new ArrayList<ItemInfo>();
	public SparseIntArray checkinRewards = new SparseIntArray();

	public List<NamePair> firstRechargeRewards = new ArrayList<NamePair>();
	/**
	 * Counts tasks whose status is 0 and is added to by each parse call, so it is cumulative until
	 * reset sets it back to 0.
	 */
	public int unfinishedTaskCount;
	public SparseArray<String> weeklyRewardTexts = new SparseArray<String>();

	public ArrayList<Integer> signInDays = new ArrayList<Integer>();
	private final String tag = DailyCheckinParser.class.getSimpleName();

	public DailyCheckinParser() {
		unfinishedTaskCount = 0;
	}

	@Override
	public int parse(String jsonString) {
		int tagCode = -1;
		try {
			json = new JSONObject(jsonString);
			// Without a TagCode key nothing is read and -1 is returned.
			if (json.has("TagCode")) {
				String tmpTagCode = json.getString("TagCode");
				if (tmpTagCode != null) {
					tagCode = Integer.parseInt(tmpTagCode);
				}

				if (tagCode == 0) {
					this.money = this.getLong("getMoney");
					int vip = this.getInt("getVip");
					// Only a positive VIP level is pushed into the shared CommonSetting singleton,
					// so 0 never lowers a stored level.
					if (vip > 0) {
						CommonSetting.getInstance().setVip(vip);
					}

					String taskListString = this.getString("newUserTaskList");
					// The string "null" is treated like a missing list, in any letter case.
					if (!TextUtils.isEmpty(taskListString) && !"".equals(taskListString) && !"null".equalsIgnoreCase(taskListString)) {
						try {
							JSONArray ja = new JSONArray(taskListString);
							int i = 0, pCount = ja.length();
							JSONObject jobj = null;
							for (; i < pCount; i++) {
								jobj = (JSONObject) ja.get(i);
								ItemInfo taskItem = new ItemInfo();
								// Task fields are mapped onto ItemInfo's generic members:
								// versionCode to count, taskId to id, taskdesc to name, getMoney
								// to price, taskReward to thumb and status to selected.
								if (jobj.has("versionCode")) {
									taskItem.count = jobj.getInt("versionCode");
								}

								if (jobj.has("taskId")) {
									taskItem.id = jobj.getInt("taskId");
								}

								if (jobj.has("taskdesc")) {
									taskItem.name = jobj.getString("taskdesc");
								}

								if (jobj.has("getMoney")) {
									taskItem.price = jobj.getInt("getMoney");
								}

								if (jobj.has("taskReward")) {
									taskItem.thumb = jobj.getString("taskReward");
								}

								if (jobj.has("status")) {
									taskItem.selected = jobj.getInt("status");
									if (jobj.getInt("status") == 0) {
										unfinishedTaskCount++;
									}
								}
								// Every array element yields one ItemInfo, even when none of the
								// keys are present.
								taskList.add(taskItem);
							}
						} catch (Exception e) {
							Logger.error(tag, "get TaskList failed");
							e.printStackTrace();
						}
					} else {
						Logger.error(tag, "TaskList null");
					}
					if (taskList != null) {
						// If the loop threw part way, the tasks added before the failure are still
						// handed over.
						signInInfo.setItems(taskList);
						Logger.verbose(tag, "get TaskList size=>" + taskList.size());
					} else {
						Logger.error(tag, "something is wrong and TaskList null");
					}

					/*累积签到天数*/
					int continuouslyCheckinDays = this.getInt("checkedDays");
					// The streak is shown only when it is positive and CommonSetting reports no
					// pending setup; otherwise total is forced to 0.
					if (continuouslyCheckinDays > 0 && !CommonSetting.getInstance().needsSetup()) {
						signInInfo.total = continuouslyCheckinDays;
					} else {
						signInInfo.total = 0;
					}


					/*累计签到礼物*/
					String checkinRewardString = this.getString("checkinReward");
					if (!TextUtils.isEmpty(checkinRewardString)) {
						try {
							JSONArray ja = new JSONArray(checkinRewardString);
							int j = 0, countP = ja.length();
							JSONObject jsonObj = null;
							// Each element may hold keys "1" to "3"; a later element overwrites an
							// earlier one's value for the same key, e.g. [{"1":5},{"1":8}] leaves
							// 8 under key 1.
							for (; j < countP; j++) {
								jsonObj = (JSONObject) ja.get(j);
								if (jsonObj.has("1")) {
									checkinRewards.put(1, jsonObj.getInt("1"));
								}
								if (jsonObj.has("2")) {
									checkinRewards.put(2, jsonObj.getInt("2"));
								}
								if (jsonObj.has("3")) {
									checkinRewards.put(3, jsonObj.getInt("3"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (checkinRewards.size() > 0) {
							signInInfo.setCounts(checkinRewards);
						}
					}

					String firstRechargeRewardString = this.getString("firstRechargeReward");
					if (!TextUtils.isEmpty(firstRechargeRewardString) && !"".equals(firstRechargeRewardString) && !"null".equalsIgnoreCase(firstRechargeRewardString)) {
						try {
							JSONArray ja = new JSONArray(firstRechargeRewardString);
							int i = 0, pCount = ja.length();
							JSONObject jobj = null;
							for (; i < pCount; i++) {
								NamePair nameid = new NamePair();
								jobj = (JSONObject) ja.get(i);
								if (jobj.has("icon")) {
									nameid.key = jobj.getString("icon");
								}
								if (jobj.has("desc")) {
									nameid.value = jobj.getString("desc");
								}
								// A pair is kept when either icon or desc is non-empty, so an
								// element with neither is dropped.
								if (!TextUtils.isEmpty(nameid.value) || !TextUtils.isEmpty(nameid.key)) {
									firstRechargeRewards.add(nameid);
								}
							}
							if (firstRechargeRewards.size() > 0) {
								signInInfo.setDetails(firstRechargeRewards);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					int sunShineCount = this.getInt("sunShineCount");
					// signInInfo's paging and status fields carry check-in data: pageNo holds the
					// sunshine count, pageSize the make-up days and status the make-up cost.
					signInInfo.pageNo = sunShineCount;

					/*补签天数*/
					int replenishDays = this.getInt("replenishDays");
					signInInfo.pageSize = replenishDays;

					/*补签所需金额*/
					int replenishMoney = this.getInt("replenishMoney");
					signInInfo.status = replenishMoney;

					String daysString = this.getString("signInDays");
					if (!TextUtils.isEmpty(daysString)) {
						try {
							JSONArray ja = new JSONArray(daysString);
							int i = 0, pCount = ja.length();
							for (; i < pCount; i++) {
								// ja.getInt throws on a non-numeric entry, which ends the loop;
								// days already collected are still passed to setIds.
								Integer days = ja.getInt(i);
								if (days != null) {
									signInDays.add(days);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (signInDays.size() > 0) {
							signInInfo.setIds(signInDays);
						}
					}

					String weeklyRewardTextString = this.getString("weeklyCheckinReward");
					if (!TextUtils.isEmpty(weeklyRewardTextString)) {
						try {
							JSONArray ja = new JSONArray(weeklyRewardTextString);
							int j = 0, countP = ja.length();
							JSONObject jsonObj = null;
							// Same merge as the check-in rewards, but for keys "1" to "7" with
							// string values.
							for (; j < countP; j++) {
								jsonObj = (JSONObject) ja.get(j);
								if (jsonObj.has("1")) {
									weeklyRewardTexts.put(1, jsonObj.getString("1"));
								}
								if (jsonObj.has("2")) {
									weeklyRewardTexts.put(2, jsonObj.getString("2"));
								}
								if (jsonObj.has("3")) {
									weeklyRewardTexts.put(3, jsonObj.getString("3"));
								}
								if (jsonObj.has("4")) {
									weeklyRewardTexts.put(4, jsonObj.getString("4"));
								}
								if (jsonObj.has("5")) {
									weeklyRewardTexts.put(5, jsonObj.getString("5"));
								}
								if (jsonObj.has("6")) {
									weeklyRewardTexts.put(6, jsonObj.getString("6"));
								}
								if (jsonObj.has("7")) {
									weeklyRewardTexts.put(7, jsonObj.getString("7"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (weeklyRewardTexts.size() > 0) {
							signInInfo.setNames(weeklyRewardTexts);
						}
					}

					int weeklySignInCount = this.getInt("weeklyCheckedDays");
					// tabIndex receives the days checked this week and sortType the current day
					// index.
					signInInfo.tabIndex = weeklySignInCount;
					int weekday = this.getInt("indexDay");
					signInInfo.sortType = weekday;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure outside the inner tries returns -1, even though fields set before the
			// failure keep their new values.
			tagCode = -1;
		}

		return tagCode;
	}

	/**
	 * Nulls taskList and signInInfo rather than recreating them; money, signInDays and
	 * weeklyRewardTexts keep their contents.
	 */
	public void reset() {
		if (firstRechargeRewards != null) {
			firstRechargeRewards.clear();
		}

		if (taskList != null) {
			taskList.clear();
		}
		taskList = null;

		if (checkinRewards != null) {
			checkinRewards.clear();
		}
		json = null;
		signInInfo = null;
		unfinishedTaskCount = 0;
	}

}

/*
 * Turns a server response into one flat list of owned items. When the top-level TagCode is 0, it
 * reads three nested JSON strings, props, cars and tickets, in that order. Each section has its
 * own TagCode or list key, and each entry with a non-zero remaining time becomes one ItemInfo.
 * Entries build up in the public props list across parse calls, so clear() must run before parsing
 * a new response.
 */
package com.galmeto.meshow.room.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.struct.ItemInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPropsParser extends JsonParser {
	private final String tag = "MyPropsParser";
	public MyPropsParser() {
		props = new ArrayList<ItemInfo>();
	}
	/**
	 * Shared result list for all three sections, filled in section order: props, then cars, then
	 * tickets.
	 */
	public ArrayList<ItemInfo> props;
	
	@Override
	public int parse(String jsonStr) {
		// Stays -1 when TagCode is missing or a parse error reaches the outer catch; otherwise the
		// numeric TagCode is returned, even when it is not 0.
		int rc = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null) {
					rc = Integer.parseInt(tagCode);
				}
				// The nested sections are read only when the top-level code is 0.
				if (0 == rc) {
					String propStr = this.getString("props");
					if (!TextUtils.isEmpty(propStr)) {
						// Failures in the props section are caught here, so the cars and tickets
						// sections still run.
						try {
							JSONObject userProps = new JSONObject(propStr);
							int propsRc = -1;
							if (userProps.has("TagCode")) {
								propsRc = Integer.parseInt(userProps.getString("TagCode"));
							}

							if(0 == propsRc) {
								if (userProps.has("userPropList")) {
									String userPropStr = userProps.getString("userPropList");
									JSONArray jsonUserProps = new JSONArray(userPropStr);
									JSONObject up;
									final int length = jsonUserProps.length();
									for (int i=0; i<length; i++) {
										up = (JSONObject) jsonUserProps.get(i);
										ItemInfo uPro = new ItemInfo(1);
										// optLong gives 0 when propId is absent.
										uPro.id = up.optLong("propId");
										if(up.has("propName")) {
											uPro.name = up.getString("propName");
										}
										if(up.has("propFileName")) {
										    uPro.icon = up.getString("propFileName");
										}
										if(up.has("leftTime")) {
										    uPro.createTime = up.getLong("leftTime");
										}

										// A missing or 0 leftTime leaves createTime at 0, and such
										// entries are skipped.
										if(uPro.createTime != 0)
										{
											props.add(uPro);
										}
									}
								} else {
									Logger.error(tag, "no value userPropList");
								}
							} else {
								Logger.error(tag, "propsRc = -1");
							}
						} catch (Exception e) {
							Logger.error(tag, "get props failed");
							e.printStackTrace();
						}
					} else {
						Logger.error(tag, "propsStr null");
					}
					
					String carStr = this.getString("cars");
					// Only null is rejected here; an empty string makes new JSONObject throw,
					// which the catch below absorbs.
					if(null != carStr) {
						try {
							JSONObject userCar = new JSONObject(carStr);
							int carRc = -1;
							if (userCar.has("TagCode")) {
								carRc = Integer.parseInt(userCar.getString("TagCode"));
							}
							
							if(0 == carRc) {
								long uid = 0;
								if(userCar.has("ucId")) {
									uid = userCar.getLong("ucId");
								}
								
								if (userCar.has("CarList")) {
									String userCarStr = userCar.getString("CarList");
									JSONArray jsonUserCars = new JSONArray(userCarStr);
									JSONObject uc;
									final int length = jsonUserCars.length();
									for (int i=0; i<length; i++) {
										uc = (JSONObject) jsonUserCars.get(i);
										ItemInfo uCar = new ItemInfo(5);
										if(uc.has("name")) {
											uCar.name = uc.getString("name");
										}
										if(uc.has("photo")) {
										    uCar.icon = uc.getString("photo");
										}
										if(uc.has("nowPrice")) {
										    uCar.level = uc.optInt("nowPrice");
										}
										if(uc.has("leftTime")) {
										    uCar.createTime = uc.getLong("leftTime");
										}
										// The car id goes into beginTime and the entry's own ucId
										// into finishTime.
										uCar.beginTime = uc.optLong("carId");
										if(uc.has("ucId")) {
											uCar.finishTime = uc.getLong("ucId");
    										// Rank 1 marks the car whose ucId equals the section's
    										// top-level ucId (uid) and rank 2 any other; with uid
    										// left at 0, only an entry ucId of 0 gets rank 1.
    										if(uid == uc.getLong("ucId")) {
    											uCar.rank = 1;
    										} else {
    											uCar.rank = 2;
    										} 											
										}
										uCar.enabled = uc.optBoolean("canRenew");
										if(uCar.createTime != 0)
										{
											props.add(uCar);
										}										
									}
								} else {
									Logger.error(tag, "no value CarList");
								}
							} else {
								Logger.error(tag, "carRc = " + carRc);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}						
					} else {
						Logger.error(tag, "no value cars");
					}

					String guardStr = this.getString("tickets");
					// This section has no inner catch, so a malformed tickets string lands in the
					// outer catch. Parse then returns -1, while items already added stay in props.
					if (!TextUtils.isEmpty(guardStr)) {
						JSONObject userGuard = new JSONObject(guardStr);

						if (userGuard.has("ticketList")) {
							String guardString = userGuard.getString("ticketList");
							JSONArray jsonUserGuards = new JSONArray(guardString);
							JSONObject ua;

							final int length = jsonUserGuards.length();
							for (int i = 0; i < length; i++) {
								ua = (JSONObject) jsonUserGuards.get(i);
								ItemInfo uAdmin = new ItemInfo(7);
								if (ua.has("ticketId")) {
									uAdmin.category = ua.getInt("ticketId");
								}
								if (ua.has("icon")) {
									uAdmin.icon = ua.getString("icon");
								}
								if (ua.has("price")) {
									uAdmin.level = ua.getInt("price");
								}
								if (ua.has("startTime")) {
									uAdmin.groupId = ua.getLong("startTime");
								}
								if (ua.has("endTime")) {
									// Remaining milliseconds, clamped at 0: an endTime 5000 ms
									// after now gives 5000, and an endTime already past gives 0,
									// so that ticket is dropped below.
									uAdmin.createTime = Math.max(ua.getLong("endTime") - System.currentTimeMillis(), 0L);
								}
								if (ua.has("endTime")) {
									// ownerId keeps the absolute endTime, while groupId holds
									// startTime.
									uAdmin.ownerId = ua.getLong("endTime");
								}

								if (uAdmin.createTime != 0) {
									props.add(uAdmin);
								}
							}
						} else {
							Logger.verbose(tag, "no ticketListJa");
						}
					} else {
						Logger.verbose(tag, "no value ticketsStr");
					}

					if (null != props) {
			    		Logger.verbose(tag, "get props size=>"+props.size());
			    	} else {
						Logger.error(tag,"something is wrong and propList null");
			    	}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rc = -1;
		}
		return rc;
	}

	/**
	 * Empties props and drops the parsed JSON; call this before reusing the parser.
	 */
	public void clear() {
		props.clear();
		json = null;
	}
}

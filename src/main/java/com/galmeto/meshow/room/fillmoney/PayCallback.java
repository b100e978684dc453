/*
 * Actions a give-money panel asks its host to perform.
 */
package com.galmeto.meshow.room.fillmoney;

public interface PayCallback {

	void onBack();

	void onOpenWebUrl(String url);

	void onShowReturn();

	void onReload();
}

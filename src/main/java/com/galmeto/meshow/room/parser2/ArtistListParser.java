/*
 * Turns the artistList array of a JSON reply into ArtistInfo entries, copying id, nickname,
 * poster, profile and earnTotal from each element and keeping only entries that have a positive
 * artistId.
 */
package com.galmeto.meshow.room.parser2;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.meshow.room.struct.ArtistInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主播列表解析
 */
public class ArtistListParser extends BaseParser {
	public int status;

	public ArrayList<ArtistInfo> artists = new ArrayList<ArtistInfo>();

	public ArtistListParser(JSONObject json) {
		super(json);
	}

	public ArrayList<ArtistInfo> getArtists() {
		return artists;
	}

	public void parse() {

		status = -1;
		try {
			if (json.has("artistList")) {
				// The field is read as text and then parsed into a JSONArray; any failure,
				// including a non-object element at the cast below, jumps to the catch and keeps
				// the entries added so far.
				String artistList = json.getString("artistList");

				JSONArray jsonArray = new JSONArray(artistList);

				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						ArtistInfo artistInfo = new ArtistInfo();
						artistInfo.artistId = jsonObject.optLong("artistId");
						artistInfo.nickName = jsonObject.optString("nickname");
						artistInfo.poster = jsonObject.optString("poster");
						artistInfo.profile = jsonObject.optString("profile");
						artistInfo.total = jsonObject.optLong("earnTotal");
						// A missing artistId reads as 0 through optLong and is dropped, as is any
						// negative id.
						if (artistInfo.artistId > 0) {
							artists.add(artistInfo);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = -1;
		}

	}

}

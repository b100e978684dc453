/*
 * Parses a status message with RoomOwnerParser and delivers the parsed owner as a command payload
 * to the "BaseKKRoom" tag, then returns false.
 */
package com.galmeto.kkcommon.room.filter;

import com.galmeto.kkcommon.json.parser.ExtraResponse;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.http.RequestManager;
import com.galmeto.kkcommon.task.request.Command;
import com.galmeto.kkcommon.message.MessageInterceptor;
import com.galmeto.kkcommon.parser.RoomOwnerParser;

import org.json.JSONObject;

public class RoomStatusFilter implements MessageInterceptor
{
	@Override
	public boolean intercept(int tag, final JSONObject message)
	{
		final RoomOwnerParser roomOwnerParser = new RoomOwnerParser(message);
		roomOwnerParser.parse();
		Command command = new Command()
		{
			@Override
			public int getId()
			{
				return -65486;
			}

			@Override
			public ExtraResponse showError()
			{
				ExtraResponse extraResponse = new ExtraResponse();
				// The owner field is read when showError runs, not when the command is created, so
				// the payload reflects the parser's state at that time.
				extraResponse.setPayload(roomOwnerParser.owner);
				return extraResponse;
			}

			@Override
			public JsonParser createResult()
			{
				return showError();
			}
		};
		RequestManager.getInstance().deliverToTag("BaseKKRoom", command);
		return false;
	}
}

/*
 * Decodes three socket message tags into typed callbacks for a subclass, after first offering
 * every message to the ForwardingMessageListener superclass built around the given
 * SocketListener2. The switch runs only when the superclass reports the tag as unhandled, so a tag
 * the superclass claims never reaches these callbacks.
 */
package com.galmeto.meshow.room.dispatch;

import com.galmeto.kkcommon.message.ForwardingMessageListener;
import com.galmeto.kkcommon.message.SocketListener2;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.parser2.ArtistListParser;

import org.json.JSONObject;

public abstract class ArtistMessageListener extends ForwardingMessageListener {

    public ArtistMessageListener(SocketListener2 target) {
        super(target);
    }

    @Override
    public boolean onJsonMessageWithType(int msgTag, JSONObject jo) {
        boolean handled = super.onJsonMessageWithType(msgTag, jo);
        if (!handled) {
            // Tags 10010396 and 10010395 both use ArtistListParser and differ only in which
            // callback receives the parsed object.
            switch (msgTag) {
                case 10010397: {
                    // optLong yields 0 when a key is absent or not numeric, so a bare message
                    // still calls onAmountUpdated(0, 0).
                    long artistId = jo.optLong("artistId");
                    long earnTotal = jo.optLong("earnTotal");
                    onAmountUpdated(artistId, earnTotal);
                    handled = true;
                    break;
                }
                case 10010396: {
                    ArtistListParser parser = new ArtistListParser(jo);
                    parser.parse();
                    onPlayerEvent(parser);
                    handled = true;
                    break;
                }
                case 10010395: {
                    Logger.info("GuestMessageInListener", "GuestMessageInListener receive ROOM_ARTIST_RECEIVER_INFO ");
                    ArtistListParser parser = new ArtistListParser(jo);
                    parser.parse();
                    onArtistInfo(parser);
                    handled = true;
                    break;
                }
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    public abstract void onAmountUpdated(long artistId, long earnTotal);

    public abstract void onPlayerEvent(ArtistListParser parser);

    public abstract void onArtistInfo(ArtistListParser parser);
}

/*
 * Holds a named batch of BatchItem entries, with a count, a single current redPacket and its
 * RoomMessage. RoomMessage.getContent uses this batch's name as a prefix.
 */
package com.galmeto.meshow.room.struct;

import java.util.ArrayList;
import java.util.List;

public class RedPacketBatch {
    
    private String name;
    private BatchItem redPacket;
    private int count;
    private RoomMessage message;
    private List<BatchItem> items = new ArrayList<BatchItem>();

	public void setMessage(RoomMessage message) {
		this.message = message;
	}

	public void setRedPacket(BatchItem redPacket) {
		this.redPacket = redPacket;
	}

	public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addRedPacket(BatchItem redPacket) {
        // Skips duplicates as judged by BatchItem.equals. The contains check scans the whole list.
        if (!items.contains(redPacket)) {
            items.add(redPacket);
        }
    }

    public void setCount(int count) {
        this.count = count;
    }
}

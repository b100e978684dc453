/*
 * Accumulates samples built from hit messages. The first put() stores a sample, and later ones
 * only add their divisor to its counts. take() returns a copy and clears the holder, so callers
 * check hasSample() first.
 */
package com.galmeto.meshow.room;

import java.util.HashMap;

import com.galmeto.kkcommon.message.HitMessage;

public class SampleHolder {

	Sample sample;

	public void put(SampleHolder.Sample sample) {
		synchronized (SampleHolder.class) {
			if (this.sample == null) {
				this.sample = sample;
			} else {
				// Other fields of the new sample are dropped; e.g. held divisor 10 and new divisor
				// 5 gives counts {10=1, 5=1}, and another 10 then gives {10=2, 5=1}.
				this.sample.increment(sample.divisor);
			}
		}

	}

	public Sample take() {
		Sample sample = this.sample.copy();
		this.sample = null;
		return sample;
	}
	
	public boolean hasSample() {
		return sample != null;
	}

	static public class Sample implements Cloneable {
		
		@Override
		public Object clone() throws CloneNotSupportedException {
			return copy();
		}

		public String label;
		public int channel;
		public long average;
		public HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();
		public int divisor;

		public Sample(String label, int channel, long total, int divisor) {
			super();
			this.label = label;
			this.channel = channel;
			this.divisor = divisor;
			// Integer division: total 1000 with divisor 3 gives 333; a divisor of zero throws
			// ArithmeticException.
			this.average = total / divisor;
			counts = new HashMap<Integer, Integer>();
			increment(divisor);
		}

		public void increment(int divisor) {
			int count = counts.containsKey(divisor) ? counts.get(divisor) + 1 : 1;
			counts.put(divisor, count);
		}
		
		public Sample copy() {
			Sample sample = null;
			try {
				// Shallow copy, so the copy shares the counts map with the original.
				sample = (Sample) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return sample;
		}

	}

	static public class SampleFactory {

		public static Sample from(HitMessage msg) {
			return new Sample(msg.getGiftName(), msg.giftId, msg.getTotalMoney(), msg.getWinType());
		}
	}
}

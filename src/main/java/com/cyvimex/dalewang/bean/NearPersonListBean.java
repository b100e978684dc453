/*
 * Serializable container of three lists of NearPersonBean rows, follow_me, follow_friend and list,
 * each reachable both as a public field and through a getter and setter. NearPersonBean is an
 * inner class rather than a static nested one, so every row is tied to an outer NearPersonListBean
 * instance. Each row keeps ten string fields and prints them all in toString.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class NearPersonListBean implements Serializable {
	/**
	 * Public fields, so callers can bypass the accessors; both routes read and write the same
	 * reference.
	 */
	public List<NearPersonBean> follow_me;
	public List<NearPersonBean> follow_friend;
	public List<NearPersonBean> list;

	public List<NearPersonBean> getFollow_me() {
		return follow_me;
	}

	public void setFollow_me(List<NearPersonBean> follow_me) {
		this.follow_me = follow_me;
	}

	public List<NearPersonBean> getFollow_friend() {
		return follow_friend;
	}

	public void setFollow_friend(List<NearPersonBean> follow_friend) {
		this.follow_friend = follow_friend;
	}

	public List<NearPersonBean> getList() {
		return list;
	}

	public void setList(List<NearPersonBean> list) {
		this.list = list;
	}

	/**
	 * Non-static inner class: creating a row needs an outer instance (outer.new NearPersonBean()),
	 * and serializing a row also serializes the outer object it references, along with its three
	 * lists.
	 */
	public class NearPersonBean implements Serializable {
		private String uid;

		/**
		 * Every field is a String, including isfollow, inblack and isblack, so callers compare
		 * them as text rather than as numbers or booleans.
		 */
		private String gender;
		private String username;
		private String distance;
		private String avatar;
		private String datetime;
        private String sightml;
		private String isfollow;
        private String inblack;
        private String isblack;

        public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getDatetime() {
			return datetime;
		}

		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}

		public String getSightml() {
			return sightml;
		}

		public void setSightml(String sightml) {
			this.sightml = sightml;
		}

        public String getInblack() {
            return inblack;
        }

        public String getIsfollow() {
			return isfollow;
		}

		public void setIsfollow(String isfollow) {
			this.isfollow = isfollow;
		}

        public void setInblack(String inblack) {
            this.inblack = inblack;
        }

        public String getIsblack() {
            return isblack;
        }

        public void setIsblack(String isblack) {
            this.isblack = isblack;
        }

        @Override
        public String toString() {
            // Concatenation prints null fields as the word null, e.g. uid='null'.
            return "NearPersonListBean{" +
                    "uid='" + uid + '\'' +
                    ", gender='" + gender + '\'' +
                    ", username='" + username + '\'' +
                    ", distance='" + distance + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", datetime='" + datetime + '\'' +
                    ", sightml='" + sightml + '\'' +
                    ", isfollow='" + isfollow + '\'' +
                    ", inblack='" + inblack + '\'' +
                    ", isblack='" + isblack + '\'' +
                    '}';
        }
    }

}

package com.galmeto.meshow.room.breakingnews.model;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 头条新闻消息的解析类
 */
public class NewsParser extends BaseParser {

    private News news;

    public NewsParser(JSONObject json) {
        super(json);
    }

    public News getNews() {
        return news;
    }

    public void parse() {
        news = new News(getString("content"));
    }

    public static class News {

        private final String content;

        public News(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}

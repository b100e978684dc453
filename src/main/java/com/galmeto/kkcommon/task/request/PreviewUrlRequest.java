/*
 * Cacheable task, so TaskManager runs it on PriorityExecutor. It requests UrlBuilder.getRoomUrl
 * for a user and delivers a LiveStreamResponse on the main thread under id 60001002.
 */
package com.galmeto.kkcommon.task.request;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.LiveStreamResponse;
import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.UrlBuilder;

public class PreviewUrlRequest extends HttpTask<LiveStreamResponse> {

    private long userId;
    /**
     * pageIndex is not in the URL. It only goes into the result from showError and into equals, so
     * page 1 and page 2 for one user are different tasks.
     */
    private int pageIndex;

    @Override
    public JsonParser createResult() {
        return showError();
    }

    public PreviewUrlRequest(long userId, int pageIndex, ResultCallback<LiveStreamResponse> callback) {
        super(callback);
        this.userId = userId;
        this.pageIndex = pageIndex;
    }
    
    @Override
    public String getUrl() {
        return UrlBuilder.getRoomUrl(userId);
    }

    public LiveStreamResponse showError() {
        return new LiveStreamResponse(pageIndex);
    }

    @Override
    public int getId() {
        return 60001002;
    }
    
    @Override
    public boolean isCacheable() {
    	return true;
    }
    
    @Override
    public boolean isDeliverOnMain() {
    	return true;
    }

    @Override
    public boolean equals(Object o) {
    	// Two requests match only when the parent check, userId and pageIndex all match. hashCode
    	// is not overridden here.
    	return super.equals(o) && userId == ((PreviewUrlRequest)o).userId && pageIndex == ((PreviewUrlRequest)o).pageIndex;
    }


}

/*
 * Binds the message list, input box and send button of ChatRoomActivity from its layout by id, and
 * clears those fields on unbind. findRequiredView fails with an error naming the field if an id is
 * missing, so the layout must contain all three views.
 */
package com.cyvimex.dalewang.ui.chatting.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvimex.dalewang.R;

public class ChatRoomActivity$$ViewBinder<T extends ChatRoomActivity>  implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chatting_list, "field 'chatting_list'");
    target.chatting_list = finder.castView(view, R.id.chatting_list, "field 'chatting_list'");
    view = finder.findRequiredView(source, R.id.chatting_input, "field 'chatting_input'");
    target.chatting_input = finder.castView(view, R.id.chatting_input, "field 'chatting_input'");
    view = finder.findRequiredView(source, R.id.chatting_send, "field 'chatting_send'");
    target.chatting_send = finder.castView(view, R.id.chatting_send, "field 'chatting_send'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references to the views once the activity is unbound.
    target.chatting_list = null;
    target.chatting_input = null;
    target.chatting_send = null;
  }
}

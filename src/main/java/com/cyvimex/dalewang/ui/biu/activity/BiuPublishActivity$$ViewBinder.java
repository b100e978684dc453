/*
 * Copies the views of BiuPublishActivity's layout into the activity's fields and wires seven of
 * them to its onClick1 handler. bind looks up each view by resource id through the Finder, which
 * throws if the id is absent and quotes the description string in the message. It then casts the
 * view to the field's declared type. unbind sets the same seventeen fields to null, so the
 * activity no longer holds the views, but the listeners set in bind stay on them. bind must run
 * after the layout is in place, because every lookup searches source.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvimex.common.commonwidget.NoScrollGridView;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.widget.EmojiLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import sj.keyboard.widget.EmoticonsEditText;

public class BiuPublishActivity$$ViewBinder<T extends BiuPublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. For clickable views the listener is
    // attached to it after the cast, so the View stored in the field is the one that carries the
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.tv_number_word, "field 'tv_number_word'");
    target.tv_number_word = finder.castView(view, R.id.tv_number_word, "field 'tv_number_word'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
    target.rl_main = finder.castView(view, R.id.rl_main, "field 'rl_main'");
    // The description names both the field and onClick1, so a missing imb_emoji view reports that
    // the handler could not be bound either.
    view = finder.findRequiredView(source, R.id.imb_emoji, "field 'imb_emoji' and method 'onClick1'");
    target.imb_emoji = finder.castView(view, R.id.imb_emoji, "field 'imb_emoji'");
    // All seven listeners forward to the same onClick1, so that method has to tell the views
    // apart, for example by the id of v. DebouncingOnClickListener drops repeat taps that arrive
    // before its re-enable step has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick1(v);
      }
    });
    view = finder.findRequiredView(source, R.id.imb_photo, "field 'imb_photo' and method 'onClick1'");
    target.imb_photo = finder.castView(view, R.id.imb_photo, "field 'imb_photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick1(v);
      }
    });
    view = finder.findRequiredView(source, R.id.imb_keyboard, "field 'imb_keyboard' and method 'onClick1'");
    target.imb_keyboard = finder.castView(view, R.id.imb_keyboard, "field 'imb_keyboard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick1(v);
      }
    });
    // The field is topicLayout1, but the description quotes the id l1, so a missing view is
    // reported under the id rather than the Java field name. The same holds for l2 and
    // topicLayout2.
    view = finder.findRequiredView(source, R.id.l1, "field 'l1'");
    target.topicLayout1 = finder.castView(view, R.id.l1, "field 'l1'");
    view = finder.findRequiredView(source, R.id.l2, "field 'l2'");
    target.topicLayout2 = finder.castView(view, R.id.l2, "field 'l2'");
    view = finder.findRequiredView(source, R.id.v_view, "field 'v_view'");
    target.v_view = finder.castView(view, R.id.v_view, "field 'v_view'");
    // The whole rl_video container receives taps and forwards them to onClick1.
    view = finder.findRequiredView(source, R.id.rl_video, "field 'rl_video' and method 'onClick1'");
    target.rl_video = finder.castView(view, R.id.rl_video, "field 'rl_video'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick1(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_photo, "field 'll_photo'");
    target.ll_photo = finder.castView(view, R.id.ll_photo, "field 'll_photo'");
    view = finder.findRequiredView(source, R.id.ll_more_topic, "field 'll_more_topic' and method 'onClick1'");
    target.ll_more_topic = finder.castView(view, R.id.ll_more_topic, "field 'll_more_topic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick1(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mEmojiLayout, "field 'mEmojiLayout'");
    target.mEmojiLayout = finder.castView(view, R.id.mEmojiLayout, "field 'mEmojiLayout'");
    view = finder.findRequiredView(source, R.id.iv_more_topic, "field 'iv_more_topic'");
    target.iv_more_topic = finder.castView(view, R.id.iv_more_topic, "field 'iv_more_topic'");
    view = finder.findRequiredView(source, R.id.video_delete, "field 'video_delete' and method 'onClick1'");
    target.video_delete = finder.castView(view, R.id.video_delete, "field 'video_delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick1(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_choose_video, "field 'iv_choose_video' and method 'onClick1'");
    target.iv_choose_video = finder.castView(view, R.id.iv_choose_video, "field 'iv_choose_video'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick1(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling only drops the activity's references, so any read of these fields before the next
    // bind sees null.
    target.gridView = null;
    target.tv_number_word = null;
    target.et_content = null;
    target.rl_main = null;
    target.imb_emoji = null;
    target.imb_photo = null;
    target.imb_keyboard = null;
    target.topicLayout1 = null;
    target.topicLayout2 = null;
    target.v_view = null;
    target.rl_video = null;
    target.ll_photo = null;
    target.ll_more_topic = null;
    target.mEmojiLayout = null;
    target.iv_more_topic = null;
    target.video_delete = null;
    target.iv_choose_video = null;
  }
}

/*
 * Lets an implementer be handed section list data as a SectionListBean.
 */
package com.cyvimex.dalewang.ui.bbs.util;

import com.cyvimex.dalewang.ui.bbs.bean.SectionListBean;

public interface SectionListHolder {

    void setSectionBean(SectionListBean sectionData);
}

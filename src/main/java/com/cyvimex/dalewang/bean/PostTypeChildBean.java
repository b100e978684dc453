/*
 * One field of a post's classified information together with the user's answer. identifier, title,
 * type, required and rules are read-only, while value, valueName and mValueList are set as the
 * field is filled. PostActivity enforces the field when required is "1". It reads mValueList for
 * the "checkbox" type and value otherwise, and sends each answer under typeoption[identifier].
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostTypeChildBean implements Serializable {
    private String description;
    private String identifier;
    private String required;
    private Rules rules;
    private String title;
    private String type;
    private String unit;
    /**
     * Single answer for non-checkbox kinds; for the "image" kind PostActivity treats it as a local
     * file path and uploads that file.
     */
    private String value;
    private String valueName;
    /**
     * Used only by the "checkbox" kind; PostActivity counts null and an empty list alike as
     * unanswered.
     */
    private List<String> mValueList;

    public String getDescription() {
        return description;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getRequired() {
        return required;
    }

    public Rules getRules() {
        return rules;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public List<String> getmValueList() {
        return mValueList;
    }

    public void setmValueList(List<String> mValueList) {
        this.mValueList = mValueList;
    }

    /**
     * Limits and choices are all held as strings, so values such as maxlength need parsing before
     * use.
     */
    public static class Rules implements Serializable {
        private ArrayList<String> choices;
        private String defaultvalue;
        private String inputsize;
        private String maxheight;
        private String maxlength;
        private String maxnum;
        private String maxwidth;
        private String minnum;
        private String rowsize;

        public ArrayList<String> getChoices() {
            return choices;
        }

        public String getDefaultvalue() {
            return defaultvalue;
        }

        public String getInputsize() {
            return inputsize;
        }

        public String getMaxheight() {
            return maxheight;
        }

        public String getMaxlength() {
            return maxlength;
        }

        public String getMaxnum() {
            return maxnum;
        }

        public String getMaxwidth() {
            return maxwidth;
        }

        public String getMinnum() {
            return minnum;
        }

        public String getRowsize() {
            return rowsize;
        }
    }
}

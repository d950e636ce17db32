/*
 * Carries the settings of one filter field: three untyped values stored as plain Object and a list
 * of OptionsBean entries.
 */
package com.jalrirex.culture.model;

import com.jalrirex.model.BaseBean;

import java.util.List;

public class SettingsBean extends BaseBean{

    private Object rules;
    private Object rulesMessage;
    private Object controlDisplay;

    private List<OptionsBean> options;

    public Object getRules() {
        return rules;
    }

    public void setRules(Object rules) {
        this.rules = rules;
    }

    public Object getRulesMessage() {
        return rulesMessage;
    }

    public void setRulesMessage(Object rulesMessage) {
        this.rulesMessage = rulesMessage;
    }

    public Object getControlDisplay() {
        return controlDisplay;
    }

    public void setControlDisplay(Object controlDisplay) {
        this.controlDisplay = controlDisplay;
    }

    /**
     * Returns the stored list itself, so FilterGroupView flips selection flags directly on these
     * OptionsBean objects and later reads them back when building a selection.
     */
    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

}

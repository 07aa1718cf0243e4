/*
 * Content object describing a poll, reported as CUE_PACKAGE_POLL, with a prompt, a mode, a state,
 * a type and a premium flag. The is-methods compare a given string with the stored one, and no
 * field has a setter.
 */
package com.prinorix.entity.cues;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.ObjectType;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class Poll extends CODESContentObject {
    private String pollMode;
    private String pollState;
    private String pollType;
    private String prompt;
    private Boolean requirePremium;

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.CUE_PACKAGE_POLL;
    }

    public String getPollMode() {
        return this.pollMode;
    }

    public String getPollState() {
        return this.pollState;
    }

    public String getPollType() {
        return this.pollType;
    }

    public String getPrompt() {
        return this.prompt;
    }

    /**
     * Exact, case-sensitive match. A null argument gives false even when the stored mode is also
     * null, and isState and isType follow the same rule.
     */
    public boolean isMode(String mode) {
        return mode != null && mode.equals(getPollMode());
    }

    public boolean isState(String state) {
        return state != null && state.equals(getPollState());
    }

    public boolean isType(String type) {
        return type != null && type.equals(getPollType());
    }

    /**
     * A missing flag counts as false.
     */
    public boolean requirePremium() {
        return requirePremium != null && requirePremium.booleanValue();
    }
}

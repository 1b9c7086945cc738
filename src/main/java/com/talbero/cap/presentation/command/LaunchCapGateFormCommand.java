/*
 * Launches a gate form by reusing ConfigurableGateFormCommand with its own form and controller.
 * The constructor passes the five identifiers through, and the two overridden getters name the
 * "capGateForm" form bean and the "capGateFormController" controller bean.
 */
package com.talbero.cap.presentation.command;

import com.talbero.road.presentation.command.ConfigurableGateFormCommand;

import org.jetbrains.annotations.NotNull;

public class LaunchCapGateFormCommand extends ConfigurableGateFormCommand {

    public static final String BEAN_ID = "capGateFormCommand";
    private static final String CAP_GATE_FORM = "capGateForm";
    private static final String CAP_GATE_FORM_CONTROLLER = "capGateFormController";

    /**
     * Constructor
     *
     * @param inFormId   formId
     * @param inGateId   gateId
     * @param inStageId  stageId
     * @param inStageMenuId   stage menu id
     * @param inStageType  stage type
     */
    public LaunchCapGateFormCommand(@NotNull final String inFormId, @NotNull final String inGateId, @NotNull final String inStageId,
                                    @NotNull final String inStageMenuId,
                                    @NotNull final String inStageType) {
        // The four trailing parent arguments are passed as null; only the five identifiers come
        // from the caller.
        super(inFormId, inGateId, inStageId, inStageMenuId, inStageType, null, null, null, null);
    }

    /**
     * Returns the fixed form bean id instead of the parent's.
     */
    public String getGateFormBeanId() {
        return CAP_GATE_FORM;
    }

    /**
     * Returns the fixed controller bean id that goes with that form.
     */
    public String getFormControllerBeanId() {
        return CAP_GATE_FORM_CONTROLLER;
    }
}

/*
 * Labels for the outcomes of a marketing-model response: success, failure or a Volley error. Their
 * ordinals 0, 1 and 2 index the category's stored mask list.
 */
package com.melbenex.mobi.analytics.events;

public enum MarketingModelAction implements EventAction {
    GA_ACT_MARKETING_MODEL_RESPONSE_MESSAGE_SUCCESS("ResponseMessageSuccess"),
    GA_ACT_MARKETING_MODEL_RESPONSE_MESSAGE_FAILED("ResponseMessageFailed"),
    GA_ACT_MARKETING_MODEL_RESPONSE_MESSAGE_VOLLEY_ERROR("ResponseMessageVolleyError");

    private String label;

    MarketingModelAction(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}

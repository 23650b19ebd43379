/*
 * Fills SecurityQuestionActivity's spinner, toolbar and answer fields by finding each required
 * view by ID in the source and casting it to the field's type. unbind clears the same fields, so
 * the target no longer holds its views. The quoted field names label each lookup.
 */
package com.valvatec.lock.views.activities;

import butterfork.ButterFork;

import com.valvatec.applock.R;

public class SecurityQuestionActivity$$ViewBinder<T extends com.valvatec.lock.views.activities.SecurityQuestionActivity>
        implements ButterFork.ViewBinder<T> {

    @Override
    public void bind(ButterFork.Finder finder, final T target, Object source) {
        target.spinner = finder.castView(finder.findRequiredView(source, R.id.spinnerque, "field 'spinner'"),
                R.id.spinnerque, "field 'spinner'");
        target.toolBar = finder.castView(finder.findRequiredView(source, R.id.quetoolbar, "field 'toolBar'"),
                R.id.quetoolbar, "field 'toolBar'");
        target.answerView = finder.castView(finder.findRequiredView(source, R.id.set_aswer, "field 'answerView'"),
                R.id.set_aswer, "field 'answerView'");
    }

    @Override
    public void unbind(T target) {
        target.spinner = null;
        target.toolBar = null;
        target.answerView = null;
    }
}

/*
 * Empty BaseFragment subclass with no behaviour of its own.
 */
package com.brivovex.sdk.union.ui;

public class BindPhoneFragment extends BaseFragment {
}

/*
 * A fragment type with no members beyond what BaseFragment provides.
 */
package com.brivovex.sdk.union.ui;

public class ForgetPwdFragment extends BaseFragment {
}

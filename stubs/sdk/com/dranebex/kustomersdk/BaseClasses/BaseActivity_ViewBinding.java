// Stand-in for the Kustomer chat SDK (com.dranebex.kustomersdk, not served): the binding of BaseActivity that the
// chat screens' bindings extend. BaseActivity binds no view of its own.
package com.dranebex.kustomersdk.BaseClasses;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}

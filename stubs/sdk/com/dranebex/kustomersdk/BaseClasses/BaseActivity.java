// Stand-in for the Kustomer chat SDK (com.dranebex.kustomersdk, not served): the SDK's base activity, which its
// chat screens extend. Only what the SDK's Butterknife bindings in src/main/java need.
package com.dranebex.kustomersdk.BaseClasses;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BaseActivity extends AppCompatActivity {

    protected Unbinder unbinder;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
    }
}

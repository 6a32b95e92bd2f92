package com.belsavex.ichoice.blood_oxygen.cn368.ui;

import me.goldze.mvvmhabit.base.ContainerActivity;

/**
 * Hosts one CN368 page: the fragment whose canonical class name is in the "fragment" extra, with
 * the "bundle" extra as its arguments.
 */
public class CN368ContainerActivity extends ContainerActivity {
}

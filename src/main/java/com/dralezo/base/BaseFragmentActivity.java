package com.dralezo.base;

/**
 * 车生活带 Fragment 的页面基类：与 BaseActivity 相同（AppCompatActivity 即 FragmentActivity），
 * 取参数、设置布局、绑定控件、监听网络，子类在 initViewsAndEvents 中初始化
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}

package com.galmeto.kkcommon.config;

/**
 * AppSettings 的另一个名字：environment、appId 等都是 AppSettings 里的同一份静态配置
 */
public class AppConfig extends AppSettings {
}

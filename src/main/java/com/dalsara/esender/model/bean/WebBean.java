/*
 * Carries login, agent, system version and device brand and model strings as public fields.
 */
package com.dalsara.esender.model.bean;

/**
 * @description 网页Bean
 */
public class WebBean {


    public String loginId;
    public String agentId;
    public String systemVersion;
    public String teamBrand;
    public String teamModel;

}

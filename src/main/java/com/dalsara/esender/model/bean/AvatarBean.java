/*
 * Public-field holder for one avatar URL string; it has no methods, so callers read and write the
 * field directly.
 */
package com.dalsara.esender.model.bean;

public class AvatarBean {

    /**
     * avatarUrl : string
     */

    public String avatarUrl;
}

/*
 * Holds a login result: a token string, the user profile, that user's roles and a two-level menu
 * tree. Each menu entry carries titles under several language fields plus a page target. Numeric
 * IDs and flags are ints, while all times stay strings.
 */
package com.dalsara.esender.model.bean;

import java.util.List;

public class LotLoginBean {

    public String token;
    public UserBean user;
    public List<RolesBean> roles;
    public List<MenusBean> menus;

    public static class UserBean {

        public int userId;
        public String username;
        public String nickName;
        public String title;
        public String lastLogin;
        public String lastLoginFailure;
        public String lastChangepwd;
        public String firstName;
        public String lastName;
        public String phone;
        public String fax;
        public String email;
        public String avatarPath;
        public String deactivateTillTo;
        public String password;
        /**
         * The status, ID and flag ints read as 0 when unset, which cannot be told apart from a
         * real 0.
         */
        public int status;
        public int accountId;
        public String accountName;
        public int accessType;
        public int customerId;
        public String apiToken;
        public int clientIpCheck;
        public int displayOrder;
        public int crUser;
        public String crTime;
        public int upUser;
        public String upUserName;
        public String upTime;
        public int recordStatus;
        /**
         * This roles list is untyped, so readers must cast its elements; the typed role data sits
         * in the outer roles list.
         */
        public List<?> roles;
    }

    public static class RolesBean {

        public int roleId;
        public String roleName;
        public String roleDesc;
        public int displayOrder;
        public int crUser;
        public String crTime;
        public int upUser;
        public String upTime;
        public int recordStatus;
    }

    public static class MenusBean {

        public String functionId;
        public String icon;
        public String title;
        public String bullet;
        public String twname;
        public String zhname;
        public String page;
        public String root;
        public List<SubmenuBean> submenu;

        /**
         * Submenus repeat the menu fields but hold no list of their own, so the tree stops at two
         * levels.
         */
        public static class SubmenuBean {

            public String functionId;
            public String title;
            public String twname;
            public String icon;
            public String bullet;
            public String root;
            public String zhname;
            public String page;
        }
    }
}

/*
 * Tree node with a name, a parent link and children, which start null.
 */
package com.yy.iheima.settings2;

import java.util.Collection;

public class SettingNode {
    public SettingNode parent;
    public String name;
    public Collection<SettingNode> children;

    public SettingNode (String name) {
	this.name = name;
    }
}

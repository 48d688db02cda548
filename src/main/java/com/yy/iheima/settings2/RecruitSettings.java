/*
 * Lazily created singleton that holds a fixed tree of SettingNode names, plus a list of
 * SettingListener objects. The tree is setting, then recruit_msg, then recruit_msg_scaned, and
 * each link is set both ways with parent and children. The names set starts empty.
 */
package com.yy.iheima.settings2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class RecruitSettings {
    public static interface SettingListener {
    }

    private static RecruitSettings instance;
    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static RecruitSettings getInstance () {
	if (instance == null) {
	    instance = new RecruitSettings ();
	}
	return instance;
    }

    private List<SettingListener> listeners;
    private SettingNode root;
    private Collection<String> names;

    private RecruitSettings () {
	names = new HashSet<String> ();
	listeners = new ArrayList<SettingListener> ();
	root = new SettingNode ("setting");
	// SettingNode leaves children null, so each node needs its set created before a child is
	// added.
	root.children = new HashSet<SettingNode> ();

	SettingNode node = new SettingNode ("recruit_msg");
	node.parent = root;
	root.children.add (node);
	node.children = new HashSet<SettingNode> ();

	SettingNode scanedNode = new SettingNode ("recruit_msg_scaned");
	scanedNode.parent = node;
	node.children.add (scanedNode);
    }


    public void addListener (SettingListener listener) {
	// Null listeners are ignored. The same listener added twice is stored twice.
	if (listener != null)
	    listeners.add (listener);
    }

    public void removeListener (SettingListener listener) {
	// List.remove takes out only the first match, and does nothing if the listener was never
	// added.
	listeners.remove (listener);
    }

}

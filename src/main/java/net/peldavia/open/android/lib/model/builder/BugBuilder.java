/*
 * Puts the feedback text under the content key, which ReqCmdBugReport reads.
 */
package net.peldavia.open.android.lib.model.builder;

/**
 * 提交Bug
 * 
 */
public class BugBuilder extends BaseBuilder {

	public static final String CONTENT = "content";
	
	public BugBuilder(String bugContent){
		paramMaps.put(CONTENT, bugContent);
	}
	
}

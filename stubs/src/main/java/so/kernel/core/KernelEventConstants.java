/* Stand-in for the framework's event constants; none takes a value of the literal codes 1024-3999. */
package so.kernel.core;

public interface KernelEventConstants
{
	int DATA_CHANGED = 18;
	int DATA_VERIFY = 19;
	int DOCUMENT_VERIFY = 20;
	int DOCUMENT_ALWAYS_VERIFY = 21;
	int FINAL_ACTION_REQUESTED = 22;
	int OPERATION_DONE = 23;
	int GUI_DOCUMENT_INIT = 24;
	int GUI_FORM_GAIN_FOCUS = 25;
	int GUI_PAGE_GAIN_FOCUS = 26;
}

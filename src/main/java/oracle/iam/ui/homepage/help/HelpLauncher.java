/*
 * Declares no members; all behaviour comes from the inherited BaseMB.
 */
package oracle.iam.ui.homepage.help;

import oracle.iam.ui.platform.view.backing.BaseMB;

public class HelpLauncher extends BaseMB {
}

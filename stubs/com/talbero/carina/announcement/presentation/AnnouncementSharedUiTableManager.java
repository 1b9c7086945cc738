// Stand-in for the host platform's AnnouncementSharedUiTableManager: the announcements table.
package com.talbero.carina.announcement.presentation;

import com.talbero.framework.presentation.view.DefaultSharedUiTableManager;

public class AnnouncementSharedUiTableManager extends DefaultSharedUiTableManager {
}

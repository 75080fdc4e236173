package com.belvera.ui;

import com.belvera.http.api.UserApis;
import com.belvera.module.User;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import org.robolectric.fakes.RoboMenuItem;

/** The home tests' signed-in user: one the stand-in knows, saved as the app saves a signed-in user. */
final class HomeUsers {
	private HomeUsers() {
	}

	static Store.User signIn(ApiServer server) {
		Store.User stored = server.store.newUser();
		User user = new User();
		user.id = stored.id;
		user.token = server.store.openSession(stored);
		user.name = "学生";
		UserApis.setCurrentUser(user);
		return stored;
	}

	/** An ActionBarSherlock menu item with that id, as a tap on the menu hands it over. */
	static MenuItemWrapper menuItem(int id) {
		return new MenuItemWrapper(new RoboMenuItem(id));
	}
}

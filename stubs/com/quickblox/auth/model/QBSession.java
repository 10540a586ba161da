// Stand-in for the QuickBlox SDK's session.
package com.quickblox.auth.model;

public class QBSession {
}

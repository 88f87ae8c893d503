/*
 * Holds an injected V3 API service and user database for checklist code. It declares no methods of
 * its own.
 */
package com.dratevan.dev.ui.checklist

import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.util.database.UserDatabase
import javax.inject.Inject

class CheckListRepository @Inject constructor(val apiService: LoveNoteApiClient.LoveNoteApiServiceV3,
                                              val userDatabase: UserDatabase){

}

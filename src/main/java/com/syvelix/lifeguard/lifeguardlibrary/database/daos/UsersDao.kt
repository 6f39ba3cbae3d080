/*
 * Room data access for User_Table. Users are read by Id or email, and two UPDATE queries change a
 * single flag column without loading the row.
 */
package com.syvelix.lifeguard.lifeguardlibrary.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.syvelix.lifeguard.lifeguardlibrary.database.entities.UsersEntity

@Dao
interface UsersDao {

    @Insert
    fun insert(user : UsersEntity)

    @Update
    fun update(user : UsersEntity)

    @Delete
    fun delete(user : UsersEntity)

    @Query("SELECT * FROM User_Table")
    fun getAll() : List<UsersEntity>

    /**
     * Returns null when the id is null, since NULL never compares equal, and also when the id is
     * unknown.
     */
    @Query("SELECT * FROM User_Table WHERE Id = :id LIMIT 1")
    fun findByUserId(id : Int?): UsersEntity?

    @Query("SELECT * FROM User_Table WHERE Email LIKE :email LIMIT 1")
    fun findByEmail(email: String): UsersEntity?

    @Query("SELECT * FROM User_Table WHERE Id IN (:userIds)")
    fun loadAllByIds(userIds: Array<Int?>): List<UsersEntity>

    @Insert
    fun insertAll(users: List<UsersEntity>)

    @Query("DELETE FROM User_Table")
    fun deleteAll()

    /**
     * This uses an exact = match, whereas findByEmail uses LIKE, which in SQLite ignores ASCII
     * letter case. An email that findByEmail finds can therefore fail to match here, and a null
     * email updates nothing.
     */
    @Query("UPDATE User_Table SET Email_Notification = :access WHERE Email = :email")
    fun updateUserNotify(email: String?, access: Boolean)

    /**
     * Changes only Has_Access. An unknown id updates no row and raises no error.
     */
    @Query("UPDATE User_Table SET Has_Access = :access WHERE Id = :id")
    fun updateUserAccess(id: Int, access: Boolean)

}

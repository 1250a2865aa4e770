-- Schema of res/raw/user_data: the user's favourites.
-- Rebuild: sqlite3 src/main/res/raw/user_data < src/main/sql/user_data.sql
CREATE TABLE Favorite (
    app_tid INTEGER PRIMARY KEY AUTOINCREMENT,
    ID TEXT,
    Type TEXT
);

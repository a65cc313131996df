#!/usr/bin/env bash
# Starts MariaDB on 127.0.0.1:3306 in the background for the tests and the example: the OLS dump
# database `ols` with its schema and the sample terms, an empty `jummp` database for the GORM
# store, and the user jummp (password jummp) on both.
set -e
cd "$(dirname "$0")/.."
dir=${MARIADB_DIR:-${TMPDIR:-/tmp}/jummp-mariadb}
sock=$dir/mariadb.sock
user=$(whoami)
if [ ! -d "$dir/data" ]; then
    mkdir -p "$dir"
    mariadb-install-db --user="$user" --datadir="$dir/data" > "$dir/install.log"
fi
if ! mariadb-admin --socket="$sock" -u "$user" ping > /dev/null 2>&1; then
    mariadbd --user="$user" --datadir="$dir/data" --socket="$sock" --pid-file="$dir/mariadb.pid" \
        --bind-address=127.0.0.1 --port=3306 > "$dir/server.log" 2>&1 &
    for i in $(seq 60); do
        mariadb-admin --socket="$sock" -u "$user" ping > /dev/null 2>&1 && break
        sleep 1
    done
fi
mariadb --socket="$sock" -u "$user" <<'SQL'
CREATE DATABASE IF NOT EXISTS ols;
CREATE DATABASE IF NOT EXISTS jummp;
CREATE USER IF NOT EXISTS 'jummp'@'%' IDENTIFIED BY 'jummp';
CREATE USER IF NOT EXISTS 'jummp'@'localhost' IDENTIFIED BY 'jummp';
GRANT ALL ON ols.* TO 'jummp'@'%', 'jummp'@'localhost';
GRANT ALL ON jummp.* TO 'jummp'@'%', 'jummp'@'localhost';
SQL
cat src/main/resources/ols-schema.sql src/test/resources/ols-sample.sql | mariadb --socket="$sock" -u "$user" ols
echo "MariaDB is up on 127.0.0.1:3306"

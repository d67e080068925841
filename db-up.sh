#!/usr/bin/env bash
# Brings up MariaDB (standing in for MySQL) at 127.0.0.1:3306 with the database test_schedule, the
# user admin / PASSWORD and the schema. Starts the server only when it is not running; a second
# run changes nothing.
set -euo pipefail
cd "$(dirname "$0")"

if ! mysqladmin --protocol=tcp -h127.0.0.1 -P3306 ping >/dev/null 2>&1; then
    if [ ! -d /var/lib/mysql/mysql ]; then
        mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
    fi
    mkdir -p /run/mysqld
    chown mysql:mysql /run/mysqld
    nohup mysqld_safe --user=mysql --bind-address=127.0.0.1 --port=3306 >/dev/null 2>&1 &
    for _ in $(seq 1 60); do
        mysqladmin --protocol=tcp -h127.0.0.1 -P3306 ping >/dev/null 2>&1 && break
        sleep 1
    done
fi

mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS test_schedule DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'admin'@'%' IDENTIFIED BY 'PASSWORD';
GRANT ALL PRIVILEGES ON test_schedule.* TO 'admin'@'%';
SQL
mysql -uroot test_schedule < 001_core/src/main/resources/schedule.sql
echo "MariaDB is up at 127.0.0.1:3306, database test_schedule"

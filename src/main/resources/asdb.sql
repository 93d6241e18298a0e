-- 数据库asdb：系统使用的表，GBK编码（与连接及md5()一致）
CREATE DATABASE IF NOT EXISTS asdb DEFAULT CHARACTER SET gbk;
USE asdb;

-- 系统配置，启动时读入系统参数
CREATE TABLE IF NOT EXISTS s_config (sname VARCHAR(100), svalue VARCHAR(1000));

-- 版本及有效期；ValidDate为1900-01-01时启动设为下个月的今天
CREATE TABLE IF NOT EXISTS k_system (version VARCHAR(50), ValidDate VARCHAR(20), key0 VARCHAR(50),
  versionname VARCHAR(200), versionkey VARCHAR(50), lastDate VARCHAR(20), lastKey VARCHAR(50),
  standDate VARCHAR(20), standKey VARCHAR(50));
INSERT INTO k_system (version, ValidDate) SELECT '1.00.00', '1900-01-01' FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM k_system);

CREATE TABLE IF NOT EXISTS k_customer (DepartId VARCHAR(50), DepartName VARCHAR(200), standbyname VARCHAR(200));

-- 系统菜单
CREATE TABLE IF NOT EXISTS s_sysmenu (id VARCHAR(50), menu_id VARCHAR(50), parentID VARCHAR(50), name VARCHAR(100),
  act VARCHAR(500), depth INT, ctype VARCHAR(10), target VARCHAR(50), isvalidate VARCHAR(10), ActiveX_method VARCHAR(500));
CREATE TABLE IF NOT EXISTS s_sysmenucustomer (sys1 VARCHAR(50), sys2 VARCHAR(50));
CREATE TABLE IF NOT EXISTS k_menuversion (menuid VARCHAR(50), menuversion VARCHAR(100));

-- 用户、角色及权限
CREATE TABLE IF NOT EXISTS k_user (id VARCHAR(50), loginId VARCHAR(50), Popedom TEXT, state INT DEFAULT 0, name VARCHAR(100));
CREATE TABLE IF NOT EXISTS k_userrole (userid VARCHAR(50), rid VARCHAR(50));
CREATE TABLE IF NOT EXISTS k_role (id VARCHAR(50), popedom TEXT);
CREATE TABLE IF NOT EXISTS k_user_menu_state (userId VARCHAR(50), menuId VARCHAR(50), state VARCHAR(10));

-- 日志及审计轨迹
CREATE TABLE IF NOT EXISTS t_log (UDate VARCHAR(20), UTime VARCHAR(20), loginId VARCHAR(50), UserName VARCHAR(100),
  CMDName VARCHAR(500), userid VARCHAR(50));
CREATE TABLE IF NOT EXISTS k_worktrack (Customerid VARCHAR(50), projectid VARCHAR(50), CustomerName VARCHAR(200),
  projectName VARCHAR(200), currdate VARCHAR(30), username VARCHAR(100), menu VARCHAR(500), model1 TEXT,
  condition1 TEXT, reslut1 VARCHAR(50));
CREATE TABLE IF NOT EXISTS k_dic (ctype VARCHAR(50), name VARCHAR(100), value VARCHAR(200));

-- 作业及底稿
CREATE TABLE IF NOT EXISTS z_task (projectid VARCHAR(50), taskid VARCHAR(50), manuid VARCHAR(50));
CREATE TABLE IF NOT EXISTS z_letters (projectid VARCHAR(50), ManuID VARCHAR(50));

-- 主資料庫 (station) 的資料表

-- 抵用券
create table d_voucher (
  store_id    varchar(10) not null default '',
  shift       varchar(9)  not null default '',
  voucher_id  varchar(18) primary key,
  amount      int4        not null default 0,
  used_fg     int4        not null default 0,
  used_time   varchar(19) not null default '',
  employee_id varchar(10) not null default '',
  memo        varchar(40) not null default ''
);

-- Seed of the ServCloud stand-in (stubs/server/java/servcloud/stub/ServCloudServer.java): the
-- platform tables the tablet reads (util/QueryUtil, MainActivity.doRestore, the TabletConfig
-- imports) and the ones its uploads write. Times are stored as 'yyyy-MM-dd HH:mm:ss' text; the
-- server answers columns declared TIMESTAMP or TIME in the platform's forms.

CREATE TABLE a_servtrack_line (
  line_id VARCHAR(20) PRIMARY KEY, line_name VARCHAR(50), qrcode_line VARCHAR(50),
  is_valid VARCHAR(1), modify_time TIMESTAMP);
INSERT INTO a_servtrack_line VALUES
  ('L01', 'Line 1', 'QL01', 'Y', '2024-05-01 08:00:00'),
  ('L02', 'Line 2', 'QL02', 'Y', '2024-05-01 08:00:00'),
  ('L03', 'Line 3', 'QL03', 'Y', '2024-05-01 08:00:00');

CREATE TABLE a_servtrack_staff (
  staff_id VARCHAR(20) PRIMARY KEY, staff_name VARCHAR(50), qrcod_staff VARCHAR(50),
  modify_time TIMESTAMP);
INSERT INTO a_servtrack_staff VALUES
  ('S001', 'Amy Chen', 'QS001', '2024-05-01 08:00:00'),
  ('S002', 'Ben Lin', 'QS002', '2024-05-01 08:00:00');

-- status_id 9 marks a closed work order.
CREATE TABLE a_servtrack_view_work_op (
  work_id VARCHAR(30), product_name VARCHAR(50), input INTEGER, status_id INTEGER, op VARCHAR(10),
  process_code VARCHAR(20), process_name VARCHAR(50), qrcode_op VARCHAR(50), modify_time TIMESTAMP,
  PRIMARY KEY (work_id, op));
INSERT INTO a_servtrack_view_work_op VALUES
  ('W1001', 'Lock A', 100, 1, '01', 'P10', 'Cutting', 'QW1001-01', '2024-05-01 08:00:00'),
  ('W1001', 'Lock A', 100, 1, '02', 'P20', 'Assembly', 'QW1001-02', '2024-05-01 08:00:00'),
  ('W1002', 'Lock B', 50, 1, '01', 'P10', 'Cutting', 'QW1002-01', '2024-05-01 08:00:00'),
  ('W1003', 'Lock C', 20, 9, '01', 'P10', 'Cutting', 'QW1003-01', '2024-05-01 08:00:00');

CREATE TABLE a_servtrack_shift_time (start_time TIME, end_time TIME, modify_time TIMESTAMP);
INSERT INTO a_servtrack_shift_time VALUES ('08:00:00', '17:00:00', '2024-05-01 08:00:00');

-- ng_type 2 is a repairable defect; is_open 'N' hides a code from the count form.
CREATE TABLE a_servtrack_view_processng (
  process_code VARCHAR(20), process_name VARCHAR(50), ng_code VARCHAR(20), ng_name VARCHAR(50),
  ng_type VARCHAR(5), is_open VARCHAR(1), modify_time TIMESTAMP, PRIMARY KEY (process_code, ng_code));
INSERT INTO a_servtrack_view_processng VALUES
  ('P10', 'Cutting', 'N01', 'Scratch', '1', 'Y', '2024-05-01 08:00:00'),
  ('P10', 'Cutting', 'N02', 'Burr', '2', 'Y', '2024-05-01 08:00:00'),
  ('P10', 'Cutting', 'N03', 'Dent', '1', 'N', '2024-05-01 08:00:00'),
  ('P20', 'Assembly', 'N11', 'Loose part', '2', 'Y', '2024-05-01 08:00:00'),
  ('P20', 'Assembly', 'N12', 'Wrong part', '1', 'Y', '2024-05-01 08:00:00');

-- invalid_class 0: reason for every line; 1: reason for the process in process_code.
-- invalid_id 99 is the reason whose text the operator types.
CREATE TABLE a_strongled_invalid (
  invalid_id VARCHAR(10) PRIMARY KEY, invalid_name VARCHAR(50), invalid_class INTEGER,
  invalid_type INTEGER, process_code VARCHAR(20), is_open VARCHAR(1), remark VARCHAR(100),
  modify_time TIMESTAMP);
INSERT INTO a_strongled_invalid VALUES
  ('01', 'Waiting for material', 0, 1, '', 'Y', '', '2024-05-01 08:00:00'),
  ('02', 'Machine repair', 0, 1, '', 'Y', '', '2024-05-01 08:00:00'),
  ('11', 'Tool change', 1, 1, 'P10', 'Y', '', '2024-05-01 08:00:00'),
  ('12', 'Old reason', 0, 1, '', 'N', '', '2024-05-01 08:00:00'),
  ('99', 'Other', 0, 1, '', 'Y', '', '2024-05-01 08:00:00');

-- Tracking records as the tablet uploads them (upsert key: move_in, line_id, work_id, op).
CREATE TABLE a_servtrack_work_tracking (
  move_in TIMESTAMP, line_id VARCHAR(20), work_id VARCHAR(30), op VARCHAR(10), staff_id VARCHAR(20),
  process_code VARCHAR(20), shift_day VARCHAR(10), output INTEGER, move_out TIMESTAMP,
  ng_quantity_sum INTEGER, create_by VARCHAR(50), create_time TIMESTAMP, modify_by VARCHAR(50),
  modify_time TIMESTAMP, PRIMARY KEY (move_in, line_id, work_id, op));
INSERT INTO a_servtrack_work_tracking VALUES
  ('2024-05-02 08:30:00', 'L01', 'W1001', '01', 'S001', 'P10', '2024-05-02', 0, NULL, 0,
   'PAD-01', '2024-05-02 08:30:00', 'PAD-01', '2024-05-02 08:30:00'),
  ('2024-05-02 09:00:00', 'L02', 'W1001', '02', 'S002', 'P20', '2024-05-02', 0, NULL, 0,
   'PAD-01', '2024-05-02 09:00:00', 'PAD-01', '2024-05-02 09:00:00'),
  ('2024-05-01 08:30:00', 'L01', 'W1002', '01', 'S001', 'P10', '2024-05-01', 48, '2024-05-01 16:00:00', 2,
   'PAD-01', '2024-05-01 08:30:00', 'PAD-01', '2024-05-01 16:00:00'),
  ('2024-05-02 08:45:00', 'L03', 'W1002', '01', 'S002', 'P10', '2024-05-02', 0, NULL, 0,
   'PAD-02', '2024-05-02 08:45:00', 'PAD-02', '2024-05-02 08:45:00');

CREATE TABLE a_servtrack_work_tracking_ng (
  move_in TIMESTAMP, line_id VARCHAR(20), work_id VARCHAR(30), op VARCHAR(10),
  process_code VARCHAR(20), ng_code VARCHAR(20), ng_quantity INTEGER,
  PRIMARY KEY (move_in, line_id, work_id, op, ng_code));
INSERT INTO a_servtrack_work_tracking_ng VALUES
  ('2024-05-01 08:30:00', 'L01', 'W1002', '01', 'P10', 'N01', 2);

-- Inbound records without an outbound, as restore reads them.
CREATE VIEW a_servtrack_view_nomoveout AS
  SELECT move_in, line_id, work_id, op, staff_id AS cust_field_2, shift_day AS cust_field_5,
         process_code, create_by, create_time, modify_by, modify_time
  FROM a_servtrack_work_tracking WHERE move_out IS NULL;

-- Line status logs as the tablet uploads them, staff_id kept as cust_field_2
-- (upsert key: move_in, line_id, work_id, op, line_status_start).
CREATE TABLE a_strongled_invalid_line_status_log (
  timestamp VARCHAR(20), move_in TIMESTAMP, line_id VARCHAR(20), work_id VARCHAR(30), op VARCHAR(10),
  cust_field_2 VARCHAR(20), line_status INTEGER, line_status_start TIMESTAMP,
  line_status_end TIMESTAMP, invalid_id VARCHAR(10), invalid_text VARCHAR(100),
  create_by VARCHAR(50), create_time TIMESTAMP, modify_by VARCHAR(50), modify_time TIMESTAMP,
  PRIMARY KEY (move_in, line_id, work_id, op, line_status_start));
INSERT INTO a_strongled_invalid_line_status_log VALUES
  ('1714615200000', '2024-05-02 09:00:00', 'L02', 'W1001', '02', 'S002', 2, '2024-05-02 10:00:00', NULL,
   '02', 'Machine repair', 'PAD-01', '2024-05-02 10:00:00', 'PAD-01', '2024-05-02 10:00:00');

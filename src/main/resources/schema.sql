-- Tables the plugin reads; on a real network another plugin writes them.
CREATE TABLE IF NOT EXISTS uuid (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(16) NOT NULL,
    uuid_lower_bits BIGINT NOT NULL,
    uuid_upper_bits BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS uuid_history (
    uuid_id INT NOT NULL,
    name VARCHAR(16) NOT NULL,
    insert_time DATETIME NOT NULL,
    update_time DATETIME NOT NULL
);
